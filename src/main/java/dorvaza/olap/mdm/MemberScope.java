package dorvaza.olap.mdm;

import dorvaza.util.DPT;

import java.io.Serializable;

public
    class MemberScope
    implements Serializable
{
    private DimensionScopeDef definition;
    private DefaultDimension hierarchy;
    private int [] levelMap;
    private int depth;

MemberScope ()
    {
    super();
    }

/**
 * Builds the level map of the given dimension from the scope definition.
 * @param dim The dimension of this scope.
 * @param def The scope definition.
 */
public MemberScope (DefaultDimension dim, DimensionScopeDef def)
    {
    super();
    definition = def;
    hierarchy = dim;
    // The map has one entry more than the dimension's level count.
    levelMap = def.buildScopes (hierarchy.levelCount + 1);
    depth = definition.getLevelScopes().length;
    }

/**
 * @return a <code>int</code> value taken from the scope definition.
 */
public int getDepth()
    {
    return depth;
    }

    /**
     * Looks up a level in the level map.
     * @param level A logical depth.
     * @return The level map value, or -1 if the level is out of the map.
     */
    public int mapLevel (int level)
        {
        // A level past the end of the map gives -1 instead of throwing.
        return level < levelMap.length ? levelMap[level] : -1;
        }

    /**
     * @return a <code>int[]</code> array.
     */
    public int[] getLevelMap ()
        {
        return levelMap;
        }

    /**
     * Gets the last level that maps to 4.
     * @return That level, or the last index of the map if there is none.
     */
    public int findLastFullIndex ()
        {
        for (int i = levelMap.length - 1; i >= 0; i--)
            if (levelMap[i] == 4)
                return i;
        // With no level mapped to 4, the last level of the map is returned.
        return levelMap.length - 1;
        }

    /**
     * @return the first level that maps to 4 or 2, or -1 if there is none.
     */
    public int findFirstNonEmptyIndex ()
        {
        int index, result = -1;
        // The scan runs downward and keeps overwriting result, so the lowest matching level wins.
        for (int i = levelMap.length - 1; i >= 0; i--)
            {
            index = levelMap [i];
            if (index == 4 || index == 2)
                result = i;
            }
            return result;
        }

    /**
     * Maps an arbitrary level into one at or below it.
     *
     * @param level a <code>int</code> value.
     * @return a <code>int</code> value.
     */
    public int nextLevelFor (int level)
        {
        switch (mapLevel (level))
            {
            case 0:
                DPT.abnormal ("No query should be issued in this level");
                    return -1;
            case 2:
                // Moves down to the first level not mapped to 2, e.g. map {0,2,2,4} with level 1
                // gives 3; with none, the last level.
                for (int i = level; i < levelMap.length-1; i++)
                    if (levelMap[i] != 2)
                        return i;
                return levelMap.length - 1;
            default:
                return level;
            }
        }

    /**
     * @return a <code>boolean</code> true if the depth is zero.
     */
    public boolean isEmpty ()
        {
        return (depth == 0);
        }

    }
