package com.dorvaza.o3.engine.mdx.context;

/**
 * Resolves cubes and dimensions by name or unique name for MDX evaluation.
 */
public interface Context
{
	/**
	 * retorna información de un cubo. Los 3 argumentos determinan los
	 * niveles superiores para la identificación:
	 * 		catalog not-null => schema not-null => name not-null
	 * @param catalog
	 * @param schema
	 * @param name
	 * @return
	 */
	public Cube getCube(String catalog, String schema, String name);

	/**
	 * obtiene la referencia de una dimensión que pertenece al contexto. Este
	 * metodo no está orientado a la utilización del usuario de este contexto.
	 * El deberá efectuar este pedido a través de la invocación de isDimensionName, 
	 * es decir, un pedido directo asume que la dimensión formara parte exclusiva del 
	 * contexto general (quizá multiestructurado y flexible), solamente para las utilidades 
	 * (que se soportan sobre este servicio) se tilda explícitamente la dimensión del cubo 
	 * que las está utilizando.
	 * @param name
	 * @return
	 */
	public Dimension getDimension(String name);
	
	/**
	 * Looks up a dimension by its unique name rather than its plain name.
	 */
	public Dimension getDimensionUN(String un);
}
