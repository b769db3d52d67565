/*
 * Holds what one profile lets a user see of a cube: a list of profile measures and a list of
 * dimension filters, with change events fired when either list or the name is replaced. The lists
 * are turned on demand into arrays for querying: calcMeasures resolves measure names against the
 * cube's dimension tree and caches the result, and calcFilters indexes the filters by id and links
 * each back to this profile. The connected user's login and attribute-assignment data are
 * transient, so they, the change support and the resolved measures are lost when the profile is
 * serialized.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.mdserver.organization.AttrAssignmentSet;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

/**
 * The class CubeProfile represents the cube profile.
 * The set of group of measures available.
 * And the dimensions filtered for current user.
 *
 */

public class CubeProfile implements Serializable, InfoElement, Cloneable  {

 /**
  * Transient, so it is null after deserialization; addPropertyChangeListener recreates it and the
  * other listener methods tolerate null.
  */
 private transient PropertyChangeSupport changeSupport=new PropertyChangeSupport( this );
 private String name;
 private ObjectInfo info;
 private Vector measureList;
 private Vector dimensionFilters;

 /**
  * Indexed by filter id and filled by calcFilters.
  */
 protected ProfileDimensionFilter[] filters;
 protected transient Measure[] measures;

 protected transient LoginInfo loginInfo;
 protected transient AttrAssignmentSet userAttrAssigSet;
 protected transient AttrAssignmentSet roleAttrAssigSet;

 static final long serialVersionUID=481512652769033959L;

 public CubeProfile() {
   measureList=new Vector();
   dimensionFilters=new Vector();
 }

 /**
  * Only the two lists are copied, each element cloned; name, info, the resolved arrays and the
  * login data stay unset, and a null list in the source stays null here.
  */
 public CubeProfile(CubeProfile cp) {
   try {
    if (cp.measureList!=null) {
     measureList=new Vector();
     for (int i=0, size=cp.measureList.size(); i<size; i++)
        measureList.addElement(((ProfileMeasure)
                               cp.measureList.elementAt(i)).clone());
    }
    if (cp.dimensionFilters!=null) {
     dimensionFilters=new Vector();
     for (int i=0, size=cp.dimensionFilters.size(); i<size; i++)
        dimensionFilters.addElement(((ProfileDimensionFilter)cp.
                                  dimensionFilters.elementAt(i)).clone());
    }
   }
   catch (CloneNotSupportedException cnse) {
   }
 }

 public void setInfo(ResourceInfo info) {
  this.info=(ObjectInfo)info;
 }

 public ResourceInfo getInfo() {
  return info;
 }

 public Vector getMeasureList() {
  return measureList;
 }

 public void setMeasureList(Vector m) {
  Vector old=measureList;
  measureList=m;
  firePropertyChange("measureList",old,m);
 }

 public void setMeasures(Measure[] measures) {
   this.measures = measures;
 }

 public Measure[] getMeasures() {
   return measures;
 }

 public synchronized void removePropertyChangeListener( PropertyChangeListener l ) {
  if (changeSupport!=null)
   changeSupport.removePropertyChangeListener( l );
 }

 public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
  if (changeSupport==null)
   changeSupport=new PropertyChangeSupport(this);
  changeSupport.addPropertyChangeListener(l);
 }

 public void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
  if (changeSupport!=null) {
   changeSupport.firePropertyChange(propertyName,oldValue,newValue);
  }
 }

 public void setDimensionFilters(Vector f) {
  Vector old=dimensionFilters;
  dimensionFilters=f;
  firePropertyChange("dimensionFilter",old,f);
 }

 public Vector getDimensionFilters() {
  return dimensionFilters;
 }

 public void setName(String n) {
  String old=name;
  name=n;
  firePropertyChange("name",old,n);
 }

 public String getName() {
  return name;
 }

 /** Calculates the list of measures to be used in the query
  * @param dim root dimension
  */
 public Measure[] calcMeasures(Dimension dim) {
  // Once resolved, the array is reused; only setMeasures replaces it, and setMeasureList does not
  // clear it.
  if (measures!=null)
   return measures;
  // One slot per profile measure in list order, so a list with two names gives a two-element
  // array, each measure looked up by name from the given root dimension.
  Measure[] pmeasures=new Measure[measureList.size()];
  for (int i=0, size=pmeasures.length; i<size; i++) {
   Measure msr=QueryDefView.getMeasureByName(dim,
                ((ProfileMeasure)measureList.elementAt(i)).getName());
   pmeasures[i]=msr;
  }
  setMeasures(pmeasures);
  return pmeasures;
 }

 /** Calculates the array of filters to be used in the query
  */
 public void calcFilters() {
  int count=dimensionFilters.size();
  filters=new ProfileDimensionFilter[count];
  for (int i=0; i<count; i++) {
   ProfileDimensionFilter pdf=(ProfileDimensionFilter)
                              dimensionFilters.elementAt(i);
   // The id picks the slot, so ids must cover 0 to count-1 once each: filters with ids 2, 0, 1
   // land with the id 0 filter in filters[0], while a duplicate id overwrites a slot and leaves
   // another null, and an id of count or more throws ArrayIndexOutOfBoundsException.
   filters[pdf.getId()]=pdf;
   pdf.setProfile(this);
  }
 }

 /** Set the current connected user login info */
 public void setLoginInfo(LoginInfo loginInfo) {
   this.loginInfo=loginInfo;
 }

 /** Get the current connected user login info */
 public LoginInfo getLoginInfo() {
   return loginInfo;
 }

 /** Set the user attrAssigSet */
 public void setUserAttrAssignmentSet(AttrAssignmentSet userAttrAssigSet) {
   this.userAttrAssigSet = userAttrAssigSet;
 }

 /** Get the user attrAssigSet */
 public AttrAssignmentSet getUserAttrAssignmentSet() {
   return userAttrAssigSet;
 }

 /** Set the role attrAssigSet */
 public void setRoleAttrAssignmentSet(AttrAssignmentSet roleAttrAssigSet) {
   this.roleAttrAssigSet = roleAttrAssigSet;
 }

 /** Get the role attrAssigSet */
 public AttrAssignmentSet getRoleAttrAssignmentSet() {
   return roleAttrAssigSet;
 }
}
