/*
 * Exception about a name whose text becomes the message; the String constructor also keeps an
 * SName built from it for getName.
 */
package dorvaza.olap.mdm;

public class SNameException extends MdmException{

  protected SName  name;

  public      SNameException(SName name){
    super(name.toString());
  }

  public      SNameException(String name){
    super(name);
    this.name=new SName("",name);
  }

  public      SName getName(){
    return name;
  }
};
