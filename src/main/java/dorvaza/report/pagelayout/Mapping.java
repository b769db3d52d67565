package dorvaza.report.pagelayout;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Descreve as regras de mapeamento de coordenadas de uma página.
 */
public class Mapping {

   /**
    * Converts page coordinates to scaled device coordinates and back. With translation on, margins
    * are added and scales are computed against the printable area.
    */
   private PageLayout pageLayout;

   private double scaleY;
   
   private double scaleX;

   private double width;

   private double height;

   private int zoomFactor;
   
   /**
    * The zoom level that the last setZoomFactorG call scaled from. It starts at 100 percent.
    */
   private int prevFactor = 100;
   
   private boolean translated;
   
   /**
    * Cria um mapeamento de regras implicitamente com 1x zoom.
    */
   public Mapping() {
      super();
      scaleY = 1.0;
      scaleX = 1.0;
      zoomFactor = 100;
      setPageLayout(new PageLayout());
      translated = false;
   }

   /**
    * Cria uma tabela de mapeamento explicitamente.
    * 
    * @param pagelayout Layout da página
    */
   public Mapping(PageLayout pagelayout) {
      super();
      scaleY = 1.0;
      scaleX = 1.0;
      zoomFactor = 100;
      setPageLayout(pagelayout);
      translated = false;
   }


   /**
    * Informa a página alvo que será definida.
    */
   public void setPageLayout(PageLayout pagelayout) {
      pageLayout = pagelayout;
      // This resets the scale to 1.0, because width and height are set to the page size itself.
      setWidth(pagelayout.getWidth());
      setHeight(pagelayout.getHeight());
   }

   /**
    * Retorna o layout atual.
    */
   public PageLayout getPageLayout() {
      return pageLayout;
   }

   /**
    * Seta uma nova escala.
    */
   private void updateWidth(double newWidth) {
      width = newWidth;
      int base = pageLayout.getWidth();
      if (translated)
         base -= pageLayout.getLeftMargin() + pageLayout.getRightMargin();
      // Example: a 612-wide page with 36 margins, translated, at newWidth 540 gives a scale of
      // 540/540 = 1.0. Untranslated it gives 540/612.
      scaleX = newWidth / base;
   }

   /**
    * Seta uma nova escala.
    */
   public void setWidth(int newWidth) {
      updateWidth(1.0 * newWidth);
   }

   /**
    * Retorna a largura atual escalada.
    */
   public int getWidth() {
      return (int) Math.round(width);
   }

   /**
    * Seta a nova escala de altura.
    */
   public void setHeight(int newHeight) {
      updateHeight(newHeight * 1.0);
   }

   /**
    * Seta uma nova escala.
    */
   private void updateHeight(double newHeight) {
      height = newHeight;
      int base = pageLayout.getHeight();
      if (translated)
         base -= pageLayout.getTopMargin() + pageLayout.getBottomMargin();
      scaleY = newHeight / base;
   }

   /**
    * Retorna a altura atual escalada.
    */
   public int getHeight() {
      return (int) Math.round(height);
   }

   /**
    * Seta a escala X.
    */
   private void applyScaleX(double factor) {
      scaleX = factor;
      width = pageLayout.getWidth() * scaleX;
   }

   /**
    * Seta a escala Y.
    */
   private void applyScaleY(double factor) {
      scaleY = factor;
      height = pageLayout.getHeight() * scaleY;
   }

   /**
    * Seta uma nova escala.
    */
   public void setZoomFactor(int factor) {
      // Scales the current width and height by factor/100 but leaves them stored unchanged.
      // Repeated calls therefore do not compound.
      zoomFactor = factor;
      double newWidth = width * factor;
      newWidth = newWidth * 1.0 / 100;
      double newHeight = height * factor;
      newHeight = newHeight * 1.0 / 100;
      scaleX = newWidth / pageLayout.getWidth();
      scaleY = newHeight / pageLayout.getHeight();
   }
   
   /**
    * Seta uma nova escala. considerando o ultimo fator de zoom.
    */
   public void setZoomFactorG(int factor) {
      // A relative zoom. Going from 100 to 150 gives a scale of 1.5, and width and height are
      // multiplied by 1.5. The scale is only the ratio of this step, not the page-to-screen ratio.
      zoomFactor = factor;
      scaleX = factor*1.0/prevFactor;
      scaleY = factor*1.0/prevFactor;
      width = width * scaleX;
      height = height * scaleY;
      prevFactor = factor;
   }
   
   /**
    * Fator de escalamento anterior.
    */
   public int getPrevFactor() {
      return prevFactor;
   }
   
   /**
    * Seta fator de escalamento anterior.
    */   
   public void setPrevFactor(int factor) {
      prevFactor = factor;
   }

   /**
    * Mapeia alguma coordenada X.
    */
   public int mapX(int coordX) {
      // Adds the left margin before scaling. Example: with a scale of 2, x=10 and a margin of 36
      // map to 92.
      if (translated)
         coordX += pageLayout.getLeftMargin();
      return (int) Math.round(coordX * scaleX);
   }

   /**
    * Mapeia alguma coordenada Y.
    */
   public int mapY(int coordY) {
      if (translated)
         coordY += pageLayout.getTopMargin();
      return (int) Math.round(coordY * scaleY);
   }

   /**
    * Mapeia um tamanho (Dimension)
    */
   public Dimension mapDimension(Dimension mapDimension) {
      mapDimension.width = (int) Math.round(mapDimension.width * scaleX);
      mapDimension.height = (int) Math.round(mapDimension.height * scaleY);
      return mapDimension;
   }

   /**
    * Mapeia um ponto (Point).
    */
   public Point mapPoint(Point mapPoint) {
      mapPoint.x = mapX(mapPoint.x);
      mapPoint.y = mapY(mapPoint.y);
      return mapPoint;
   }

   /**
    * Mapeia uma área (Rectangle).
    * Recebe um objeto Rectangle e retorna o mesmo objeto com as dimesões
    * alteradas.
    */
   public Rectangle mapRectangle(Rectangle mapRectangle) {
      // Size is mapped before location. Both mutate the same Rectangle in place.
      mapRectangle.setSize(mapDimension(mapRectangle.getSize()));
      mapRectangle.setLocation(mapPoint(mapRectangle.getLocation()));
      return mapRectangle;
   }

   /**
    * Unmap de uma coordenada x. 
    */
   public int unMapX(int mapX) {
      // Subtracts the margin after descaling, so when translated this reverses mapX.
      int coordX = (int) Math.round(mapX / scaleX);
      return translated ? coordX - pageLayout.getLeftMargin() : coordX;
   }

   /**
    * Unmap de uma coordenada y.
    */

   public int unMapY(int mapY) {
     int coordY = (int) Math.round(mapY / scaleY);
     return translated ? coordY - pageLayout.getTopMargin() : coordY;
   }

   /**
    * Unmap de uma dimensão
    */
   public Dimension unMapDimension(Dimension unMapDimension) {
      unMapDimension.width = (int) Math.round(unMapDimension.width / scaleX);
      unMapDimension.height = (int) Math.round(unMapDimension.height / scaleY);
      return unMapDimension;
   }

   /**
    * Desfaz o mapeamento de um ponto.
    */
   public Point unMapPoint(Point unMapPoint) {
      unMapPoint.x = unMapX(unMapPoint.x);
      unMapPoint.y = unMapY(unMapPoint.y);
      return unMapPoint;
   }

   /**
    * Desfaz o mapeamento de uma área.
    */
   public Rectangle unMapRectangle(Rectangle unMapRectangle) {
      unMapRectangle.setSize(unMapDimension(unMapRectangle.getSize()));
      unMapRectangle.setLocation(unMapPoint(unMapRectangle.getLocation()));
      return unMapRectangle;
   }

   /**
    * Define se será considerado translação. Retorna a
    * acutal substituição.
    */
   public boolean setTranslation(boolean translate) {
      // Recomputes the scales from the stored width and height so that the new base, with or
      // without margins, takes effect.
      if (translated == translate)
         return translated;
      translated = translate;
      updateWidth(width);
      updateHeight(height);
      return translated;
   }

   /**
    * Retorna o fator de ZOOM.
    */
   public int getZoomFactor() {
      return zoomFactor;
   }

   /**
    * Seta a orientação
    */
   public void setOrientation(int orientation) {
      pageLayout.setOrientation(orientation);
   }

   /**
    * Retorna a orientação da página
    */
   public int getOrientation() {
      return pageLayout.getOrientation();
   }

}
