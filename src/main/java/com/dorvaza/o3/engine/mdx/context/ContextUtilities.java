package com.dorvaza.o3.engine.mdx.context;

/**
 * Name-resolution helpers for MDX: search one target or, failing that, every cube of the FROM
 * clause in order.
 */
public class ContextUtilities
{
	Context context;
	Cube[] cubes;
	int cubeCount;
	
	public ContextUtilities(Context context) {this.context = context;}
	
	/**
	 * A null array yields no FROM cubes, so unscoped searches find nothing.
	 */
	public void setFromCubes(Cube[] cubes)
	{
		this.cubes = cubes;
		cubeCount = cubes == null ? 0 : cubes.length;
	}

	/**
	 * Determina si el nombre recibido como argumento es el nombre de un
	 * cubo.
	 * @param name
	 * @return
	 */
	public boolean isCubeName(String name) {return context.getCube(null, null, name) != null;}

	/**
	 * determina si el nombre recibido como argumento es un nombre de 
	 * dimensión en cube, o en alguno de los cubos de la cláusula FROM,
	 * es decir, esta utilidad es independiente del contexto de utilización,
	 * y por lo tanto no debe ser utilizada.  
	 * @param name
	 * @param cube
	 * @return
	 */
	public boolean isDimensionName(String name, Cube cube)
	{
		if(cube != null)
			return cube.getDimension(name) != null;
		boolean b = false;
		// Stops at the first FROM cube that has the dimension.
		for(int i = 0; i < cubeCount && !b; b = cubes[i++].getDimension(name) != null);
		return b;
	}

	public boolean isHierarchyName(String name, Dimension dim) {return getHierarchy(name, dim) != null;}
	
	/**
	 * An unknown or null target falls back to a search of all FROM cubes.
	 */
	public boolean isLevelName(String name, Object target)
	{
		if(target instanceof Dimension)
			return getLevel(name, (Dimension) target) != null;
		if(target instanceof Hierarchy)
			return getLevel(name, (Hierarchy) target) != null;
		return getLevel(name) != null;
	}
	
	public boolean isMemberName(String name, Object target)
	{
		if(target instanceof Dimension)
			return getMember(name, (Dimension) target) != null;
		if(target instanceof Hierarchy)
			return getMember(name, (Hierarchy) target) != null;
		if(target instanceof Level)
			return getMember(name, (Level) target) != null;
		if(target instanceof Member)
			return getMember(name, (Member) target) != null;
		return getMember(name) != null;
	}
	
	/**
	 * obtiene del contexto el cubo con el nombre recibido.
	 * @param name
	 * @return
	 */
	public Cube getCube(String name) {return context.getCube(null, null, name);}
	
	/**
	 * si el target es un cubo es porque el nombre pudiera ser un nombre
	 * de dimensión. 
	 * @param name
	 * @param target
	 * @return
	 */
	public Dimension getDimension(String name, Object target)
	{
		if(target != null && (target instanceof Cube))
			return getDimension(name, (Cube) target);
		return getDimension(name);
	}

	/**
	 * The first match in FROM order wins, so an earlier cube hides same-named dimensions of later
	 * ones.
	 */
	public Dimension getDimension(String name)
	{
		Dimension r;
		r = null;
		for(int i = 0; i < cubeCount; i++)
			if((r = getDimension(name, cubes[i])) != null)
				return r;
		return null; 
	}

	public Dimension getDimension(String name, Cube cube)
	{
		if(cube != null)
			return cube.getDimension(name);
		return null;
	}
	
	public Hierarchy getHierarchy(String name, Object target)
	{
		if(target instanceof Cube)
			return getHierarchy(name, (Cube) target);
		if(target instanceof Dimension)
			return getHierarchy(name, (Dimension) target);
		return getHierarchy(name);
	}

	public Hierarchy getHierarchy(String name)
	{
		Hierarchy r = null;
		for(int i = 0; i < cubeCount; i++)
			if((r = getHierarchy(name, cubes[i])) != null)
				return r;
		return null; 
	}
	
	/**
	 * cube must not be null here, unlike the getLevel and getMember overloads; returns the first
	 * hierarchy found across its dimensions.
	 */
	public Hierarchy getHierarchy(String name, Cube cube)
	{
		Hierarchy r = null;
		Dimension[] dims;
		dims = cube.getDimensions();
		for(Dimension d : dims)
			if((r = d.getHierarchy(name)) != null)
				return r;
		return r;
	}

	/**
	 * A null dim searches every FROM cube, in the same way as getHierarchy(name).
	 */
	public Hierarchy getHierarchy(String name, Dimension dim)
	{
		Hierarchy r = null;
		if(dim != null)
			return dim.getHierarchy(name);
		for(int i = 0; i < cubeCount; i++)
			if((r = getHierarchy(name, cubes[i])) != null)
				return r;
		return null; 
	}
	
	/**
	 * Dispatch goes by runtime type; an unmatched target searches all FROM cubes.
	 */
	public Level getLevel(String name, Object target)
	{
		if(target instanceof Cube)
			return getLevel(name, (Cube) target);
		if(target instanceof Dimension)
			return getLevel(name, (Dimension) target);
		if(target instanceof Hierarchy)
			return getLevel(name, (Hierarchy) target);
		return getLevel(name);
	}

	public Level getLevel(String name)
	{
		Level r = null;
		for(int i = 0; i < cubeCount; i++)
			if((r = getLevel(name, cubes[i])) != null)
				return r;
		return null; 
	}
	
	/**
	 * busca el nivel con el nombre recibido en las dimensiones de cube.
	 * Si cube es null se busca en todos los cubos de la cláusula FROM.
	 */
	public Level getLevel(String name, Cube cube)
	{
		Level r;
		Dimension[] dims;
		r = null;
		if(cube == null)
			return getLevel(name);
		dims = cube.getDimensions();
		for(Dimension dim : dims)
			if((r = dim.getLevel(name)) != null)
				return r;
		return null;
	}
	
	public Level getLevel(String name, Dimension dimension)
	{
		if(dimension != null)
			return dimension.getLevel(name);
		return getLevel(name);
	}

	public Level getLevel(String name, Hierarchy hierarchy)
	{
		if(hierarchy != null)
			return hierarchy.getLevel(name);
		return getLevel(name);
	}

	/**
	 * Order matters only if one object implements several of these interfaces; Cube is checked
	 * first.
	 */
	public Member getMember(String name, Object target)
	{
		if(target instanceof Cube)
			return getMember(name, (Cube) target);
		if(target instanceof Dimension)
			return getMember(name, (Dimension) target);
		if(target instanceof Hierarchy)
			return getMember(name, (Hierarchy) target);
		if(target instanceof Level)
			return getMember(name, (Level) target);
		if(target instanceof Member)
			return getMember(name, (Member) target);
		return getMember(name);
	}

	/**
	 * Scans dimensions cube by cube and returns the first member found.
	 */
	public Member getMember(String name)
	{
		Dimension[] dims;
		Member m;
		m = null;
		for(int i = 0; i < cubeCount; i++)
		{
			dims = cubes[i].getDimensions();
			for(Dimension dim : dims)
				if((m = dim.getMember(name)) != null)
					return m;
		}
		return null; 
	}

	/**
	 * busca el miembro en las dimensiones de cube; si cube es null se
	 * busca en todos los cubos de la cláusula FROM.
	 */
	public Member getMember(String name, Cube cube)
	{
		Member m;
		if(cube == null)
			return getMember(name);
		for(Dimension dim : cube.getDimensions())
			if((m = dim.getMember(name)) != null)
				return m;
		return null;
	}
	
	/**
	 * A non-null member target resolves name as its child member.
	 */
	public Member getMember(String name, Member target)
	{
		if(target != null)
			return target.getMember(name);
		return getMember(name);
	}
	
	public Member getMember(String name, Dimension dimension)
	{
		if(dimension != null)
			return dimension.getMember(name);
		return getMember(name);
	}

	public Member getMember(String name, Hierarchy hierarchy)
	{
		if(hierarchy != null)
			return hierarchy.getMember(name);
		return getMember(name);
	}

	public Member getMember(String name, Level level)
	{
		if(level != null)
			return level.getMember(name);
		return getMember(name);
	}
}
