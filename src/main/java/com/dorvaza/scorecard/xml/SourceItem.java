/*
 * This class was automatically generated with 
 * <a href="http://www.castor.org">Castor 0.9.5.4</a>, using an XML
 * Schema.
 * $Id$
 */

package com.dorvaza.scorecard.xml;

  //---------------------------------/
 //- Imported classes and packages -/
//---------------------------------/

import java.io.Serializable;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class SourceItem.
 * 
 * @version $Revision$ $Date$
 */
public class SourceItem implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _cube
     */
    private com.dorvaza.scorecard.xml.Cube _cube;

    /**
     * Field _sql
     */
    private com.dorvaza.scorecard.xml.Sql _sql;

    /**
     * Field _datasheet
     */
    private com.dorvaza.scorecard.xml.Datasheet _datasheet;

    /**
     * Field _input
     */
    private com.dorvaza.scorecard.xml.Input _input;


      //----------------/
     //- Constructors -/
    //----------------/

    public SourceItem() {
        // All four children start null. SourceItemDescriptor groups them as a choice, so a valid
        // "source" element carries just one of them.
        super();
    } //-- com.dorvaza.scorecard.xml.SourceItem()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'cube'.
     * 
     * @return Cube
     * @return the value of field 'cube'.
     */
    public com.dorvaza.scorecard.xml.Cube getCube()
    {
        // Null until setCube is called or unmarshalling finds a "cube" child. Callers must check
        // which of the four getters returns non-null.
        return this._cube;
    } //-- com.dorvaza.scorecard.xml.Cube getCube() 

    /**
     * Returns the value of field 'datasheet'.
     * 
     * @return Datasheet
     * @return the value of field 'datasheet'.
     */
    public com.dorvaza.scorecard.xml.Datasheet getDatasheet()
    {
        return this._datasheet;
    } //-- com.dorvaza.scorecard.xml.Datasheet getDatasheet() 

    /**
     * Returns the value of field 'input'.
     * 
     * @return Input
     * @return the value of field 'input'.
     */
    public com.dorvaza.scorecard.xml.Input getInput()
    {
        return this._input;
    } //-- com.dorvaza.scorecard.xml.Input getInput() 

    /**
     * Returns the value of field 'sql'.
     * 
     * @return Sql
     * @return the value of field 'sql'.
     */
    public com.dorvaza.scorecard.xml.Sql getSql()
    {
        return this._sql;
    } //-- com.dorvaza.scorecard.xml.Sql getSql() 

    /**
     * Sets the value of field 'cube'.
     * 
     * @param cube the value of field 'cube'.
     */
    public void setCube(com.dorvaza.scorecard.xml.Cube cube)
    {
        // Setting one alternative does not clear the other three. Setting two leaves both
        // non-null, which the choice grouping in SourceItemDescriptor does not describe.
        this._cube = cube;
    } //-- void setCube(com.dorvaza.scorecard.xml.Cube) 

    /**
     * Sets the value of field 'datasheet'.
     * 
     * @param datasheet the value of field 'datasheet'.
     */
    public void setDatasheet(com.dorvaza.scorecard.xml.Datasheet datasheet)
    {
        this._datasheet = datasheet;
    } //-- void setDatasheet(com.dorvaza.scorecard.xml.Datasheet) 

    /**
     * Sets the value of field 'input'.
     * 
     * @param input the value of field 'input'.
     */
    public void setInput(com.dorvaza.scorecard.xml.Input input)
    {
        this._input = input;
    } //-- void setInput(com.dorvaza.scorecard.xml.Input) 

    /**
     * Sets the value of field 'sql'.
     * 
     * @param sql the value of field 'sql'.
     */
    public void setSql(com.dorvaza.scorecard.xml.Sql sql)
    {
        this._sql = sql;
    } //-- void setSql(com.dorvaza.scorecard.xml.Sql) 

}
