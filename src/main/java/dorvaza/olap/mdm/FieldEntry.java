/*
 * Records the type and name first seen at an address while a format's field addresses are checked.
 */
package dorvaza.olap.mdm;

class FieldEntry {
  int type;
  String name;
  private final ExternalFormat owner;

  FieldEntry(ExternalFormat owner, int type, String name) {
    this.owner = owner;
    this.type = type;
    this.name = name;
  }
}
