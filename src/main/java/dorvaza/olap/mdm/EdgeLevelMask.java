/*
 * Binds each level of a dimension edge definition to a data reader and records per level whether
 * the bind succeeded. The binding as a whole matches, and keeps the reader, when at least one
 * level binds.
 */
package dorvaza.olap.mdm;

public class EdgeLevelMask extends DimensionBinding {
    protected boolean[] levelMatches;

    public EdgeLevelMask(DimensionEdgeDef keyDef) {
        int size = keyDef.numberOfLevels();
        levels = new LevelBinding[size];
        for (int i = 0; i < size; i++) {
            DimensionLevelDef key = keyDef.getLevelDef(i);
            // Edge levels get a LevelEdgeBinding and all others a plain LevelBinding.
            if (key instanceof DimensionLevelEdge)
                levels[i] = new LevelEdgeBinding((DimensionLevelEdge) key);
            else
                levels[i] = new LevelBinding(key);
        }
        source = null;
        levelMatches = new boolean[levels.length];
    }

    public boolean bind(DataReader source) {
        boolean matched = false;
        // Every level is bound even after the first match, so levelMatches is complete for
        // isLevelMatched.
        for (int i = 0; i < levels.length; i++) {
            levelMatches[i] = levels[i].bind(source);
            if (levelMatches[i] && matched == false)
                matched = true;
        }
        if (matched) {
            this.source = source;
            return true;
        }
        return false;

    }

    public boolean isLevelMatched(int levelIndex) {
        return levelMatches[levelIndex];
    }
}
