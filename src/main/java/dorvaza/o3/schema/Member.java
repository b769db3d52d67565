package dorvaza.o3.schema;

import java.util.Iterator;

public interface Member extends com.dorvaza.o3.basic.Member {
    public String getLabel();
    public String getDescription();
    public String getLongDescription(); 
    public int getLevel();
    public boolean isLeaf();
    public int getChildsCount();
    public Member getChild(int num);
    public Member getParent();
    public int getChildNumber();
    /**
     * Looks up user data by name, for example COLOR_USER_DATA.
     */
    public Object getUserData(String userDataName); // Obtiene un dato de usuario por su nombre
    public Iterator getUserDataIterator(); // Obtiene un iterador sobre los datos de usuario
}
