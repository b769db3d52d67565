package dorvaza.report.pagelayout;

/**
 * Descreve o layout da página.
 */
public class PageLayout {

   private int width;

   private int height;

   private int leftMargin;

   private int rightMargin;

   private int topMargin;

   private int bottomMargin;

   private int orientation;

   /**
    * Orientation is stored only. Width and height are not swapped when it changes.
    */
   public static final int PORTRAIT = 0;

   public static final int LANDSCAPE = 1;

   public static final int REVERSE_LANDSCAPE = 2;

   /**
    * The defaults are 612x792 with margins of 36, the same size as the repository's "LETTER" entry
    * but with smaller top and bottom margins.
    */
   public PageLayout() {
      width = 612;
      height = 792;
      leftMargin = 36;
      rightMargin = 36;
      topMargin = 36;
      bottomMargin = 36;
      orientation = PORTRAIT;
   }

   /**
    * Seta a largura da página.
    * 
    * @param width Largura
    */
   public void setWidth(int width) {
      this.width = width;
   }

   /**
    * Retorna a largura.
    */
   public int getWidth() {
      return width;
   }

   /**
    * Seta a altura da página
    */
   public void setHeight(int height) {
      this.height = height;
   }

   /**
    * Retorna a altura do layout.
    */
   public int getHeight() {
      return height;
   }

   /**
    * Seta a margem superior.
    * 
    * @param topMargin Margem superior
    */
   public void setTopMargin(int topMargin) {
      this.topMargin = topMargin;
   }

   /**
    * Retorna a margem superior.
    */
   public int getTopMargin() {
      return topMargin;
   }

   /**
    * Seta o tamanho da margem inferior.
    * 
    * @param bottomMargin Margem inferior.
    */
   public void setBottomMargin(int bottomMargin) {
      this.bottomMargin = bottomMargin;
   }

   /**
    * Retorna a margem inferior.
    */
   public int getBottomMargin() {
      return bottomMargin;
   }

   /**
    * Seta a margem esquerda.
    */
   public void setLeftMargin(int leftMargin) {
      this.leftMargin = leftMargin;
   }

   /**
    * Retorna a margem da esquerda.
    */
   public int getLeftMargin() {
      return leftMargin;
   }

   /**
    * Seta a margem da direita.
    * 
    * @param rightMargin Margem direita.
    */
   public void setRightMargin(int rightMargin) {
      this.rightMargin = rightMargin;
   }

   /**
    * Retorna a margem direita.
    */
   public int getRightMargin() {
      return rightMargin;
   }

   /**
    * Define a orientação da página.
    * 
    * @param orientation PORTRAIT, LANDSCAPE ou REVERSE_LANDSCAPE.
    */
   public void setOrientation(int orientation) {
      this.orientation = orientation;
   }

   /**
    * Retorna a orientação da página.
    */
   public int getOrientation() {
      return orientation;
   }
}
