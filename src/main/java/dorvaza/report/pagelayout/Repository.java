package dorvaza.report.pagelayout;

/**
 * Define um repositório de dados referentes a topologia da página.
 */
public class Repository {

   /**
    * Parallel arrays. Index i of each array describes paper i, so every array must keep the same
    * length and order.
    */
   private String[] paperNames;
   private int[] heights;
   private int[] widths;
   private int[] leftMargins;
   private int[] rightMargins;
   private int[] topMargins;
   private int[] bottomMargins;

   /**
    * Constrói o repositório.
    */
   public Repository() {
      paperNames = new String[] { "LETTER", "A4" };
      heights = new int[] { 792, 842 };
      widths = new int[] { 612, 595 };
      leftMargins = new int[] { 36, 36 };
      rightMargins = new int[] { 36, 36 };
      // The top and bottom margins differ from the PageLayout defaults of 36.
      topMargins = new int[] { 41, 43 };
      bottomMargins = new int[] { 41, 43 };
   }

   /**
    * Retorna o primeiro estilo incluso.
    */
   public PageLayout getLayout() {
      return getLayout("LETTER");
   }

   /**
    * Retorna o layout com o nome informado.
    * 
    * @param layOutName Nome do page layout.
    * @return Se layout não encontrado ele retorna o padrão.
    */
   public PageLayout getLayout(String layOutName) {
      // Always returns a new PageLayout, so callers may modify it freely.
      PageLayout pagelayout = new PageLayout();
      pagelayout.setOrientation(PageLayout.PORTRAIT);
      int i = findIndex(layOutName);
      pagelayout.setWidth(widths[i]);
      pagelayout.setHeight(heights[i]);
      pagelayout.setTopMargin(topMargins[i]);
      pagelayout.setBottomMargin(bottomMargins[i]);
      pagelayout.setLeftMargin(leftMargins[i]);
      pagelayout.setRightMargin(rightMargins[i]);
      return pagelayout;
   }

   /**
    * Retorna o indice por nome do layout.
    */
   private int findIndex(String key) {
      // The lookup is case-insensitive. A null key throws, and an unknown name falls back to index
      // 0, "LETTER".
      key = key.toUpperCase();
      for (int i = 0, max = paperNames.length; i < max; i++)
         if (key.equals(paperNames[i]))
            return i;
      return 0;

   }
}
