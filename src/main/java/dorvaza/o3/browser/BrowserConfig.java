/*
 * Keeps the browser's configuration as a tree: the browser parameter group plus two child
 * sections, one for format styles and one for user-defined functions. setStylesFormat and
 * setUserFunctions each rebuild their section from scratch, clearing the old children and adding
 * one child config per input element. Values are written by string key through setValue. A vetoed
 * write is logged and skips the rest of its try block, but the child is still added.
 */
package dorvaza.o3.browser;

import dorvaza.expr.EvalException;
import dorvaza.expr.PEval;
import dorvaza.expr.ParseException;
import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.app.BasicO3AppConfig;
import dorvaza.olap.app.O3App;
import dorvaza.util.log.Log;
import dorvaza.wt.basic.FormatModel;
import dorvaza.wt.basic.FormatNumberModel;
import dorvaza.wt.grid.ExpressionDataComponent;
import dorvaza.wt.grid.UserExpressionDef;

import java.awt.Color;
import java.beans.PropertyVetoException;
import java.util.Vector;

public class BrowserConfig extends BasicO3AppConfig {
	private BrowserParams browserParams = new BrowserParams();
	private UserFunctionsConfig userFunctionsConfig = new UserFunctionsConfig();
	private StylesFormatConfig stylesFormatConfig = new StylesFormatConfig();
	
    public BrowserConfig(O3App app) {
                super(app);
        // browserParams is added as a group, while the style and function sections are added as
        // child configs.
        addGroup(browserParams);
        addChild(userFunctionsConfig);
        addChild(stylesFormatConfig);
    }

public StylesFormatConfig getStylesFormatConfig(){
	return stylesFormatConfig;
}

public BrowserParams getBrowserParams() {
 return browserParams;
}

public UserFunctionsConfig getUserFunctionsConfig() {
		return userFunctionsConfig;
}

/**
 * Replaces every style child. The grid default-measure flag and background colour are stored first
 * in their own groups. Then each standard format and each user style becomes one
 * GeneralFormatConfig, with standard formats first.
 */
public void setStylesFormat(Vector formatStyles,Vector standarFormats,Color backgroundColor,boolean defaultMeasure){
	removeChildsOfStyleFormat();
	FormatStyle formatStyle;
	FormatModel formatModel;
	GeneralFormatConfig generalFormatStyle;
	
	try {
		stylesFormatConfig.getGroup(dorvaza.o3.browser.GridDefaultMeasureGroup.NAME).setValue(dorvaza.o3.browser.GridDefaultMeasureGroup.GRID_DEFAULT_MEASURE,new Boolean(defaultMeasure));
		// The colour is stored as its packed ARGB int; for example, Color.RED becomes 0xFFFF0000,
		// which is -65536. If the default-measure write is vetoed, this write is skipped.
		stylesFormatConfig.getGroup(dorvaza.o3.browser.GridBackgroundGroup.NAME).setValue(dorvaza.o3.browser.GridBackgroundGroup.GRID_BACKGROUND,new Integer(backgroundColor.getRGB()));
	} catch (PropertyVetoException e) {
		Log.trace("hubo una exception en BrowserConfig.setStylesFormat al setear el GridBackground");
	}

	for(int i=0;i<standarFormats.size();i++){
	
		formatStyle = ((StandarFormat) standarFormats.elementAt(i)).getFormatStyle();
		
		generalFormatStyle = new GeneralFormatConfig();
		formatModel = formatStyle.getFormat();
		GeneralFormatGroup myGroup = generalFormatStyle.getGroup();

		try {
		    // Separo el nombre del estilo con el nombre que pidio el usuario al grabarlo y le pongo el nombre de fabrica
			myGroup.setValue("Name",((StandarFormat) standarFormats.elementAt(i)).getStandarName());			
			// StandarName keeps the style's own name while Name carries the StandarFormat's name,
			// so standard formats store both. User styles in the next loop get only Name.
			myGroup.setValue("StandarName",formatStyle.getStyleName());			
			setGeneralFormatGroup(myGroup,formatModel);
			// Type is written after the general fields and before the number fields. A
			// FormatNumberModel therefore ends with Type 2, and any other model keeps 1.
			myGroup.setValue("Type",new Integer(1));
			
			if (formatModel instanceof FormatNumberModel){
				setGeneralFormatNumberGroup(myGroup,(FormatNumberModel)formatModel);
			}
		} catch (PropertyVetoException e) {
			Log.trace("hubo una exception en BrowserConfig.setStylesFormat");
		}
		
		// Added even when a write above was vetoed, so the child may hold only part of its values.
		stylesFormatConfig.addChild(generalFormatStyle);
		
	}

	for(int i=0;i<formatStyles.size();i++){
	
		formatStyle = (FormatStyle) formatStyles.elementAt(i);
		
		generalFormatStyle = new GeneralFormatConfig();
		formatModel = formatStyle.getFormat();
		GeneralFormatGroup myGroup = generalFormatStyle.getGroup();

		try {
			myGroup.setValue("Name",formatStyle.getStyleName());
			setGeneralFormatGroup(myGroup,formatModel);
			myGroup.setValue("Type",new Integer(1));
			
			if (formatModel instanceof FormatNumberModel){
				setGeneralFormatNumberGroup(myGroup,(FormatNumberModel)formatModel);
			}
		} catch (PropertyVetoException e) {
			Log.trace("hubo una exception en BrowserConfig.setStylesFormat");
		}
		
		stylesFormatConfig.addChild(generalFormatStyle);
		
	}

}

public void setUserFunctions(Vector definicion){
	removeChildsOfUserFunctionsConfig();
	// A null argument still clears the existing functions first, leaving the section empty.
	if (definicion == null)
		return;
	
	UserFunctionDefConfig uF;
	UserExpressionDef userExprDef;
	StoreExpression storeExpr;
	// One evaluator is reused for every conversion in the loop.
	PEval m_eval = new PEval();


	for(int i=0;i<definicion.size();i++){
		userExprDef = (UserExpressionDef) definicion.elementAt(i);
		uF = new UserFunctionDefConfig();
		storeExpr = userExprDef.getExpression();
		//por las dudas fuerzo que siempre este local
		if (storeExpr.getLocalExpr() == null){
			// A missing local form is filled from the visible one, so every stored expression has
			// a local form.
			storeExpr.setLocalExpr(storeExpr.getVisibleExpr());
		}
		try {
			// Parse and evaluation failures are only logged at debug level. The function is still
			// stored with the expression as it stands after the failed conversion.
			storeExpr.convertToInternalFormat(ExpressionDataComponent.exprContext,m_eval);
		} catch (ParseException e) {
			Log.debug(e);
		} catch (EvalException e) {
			Log.debug(e);
		}
		UserFunctionDefGroup myGroup = uF.getGroup();

		myGroup.setName(userExprDef.getName());
		myGroup.setStoreExpression(storeExpr);
		
		myGroup.setAcumDimension(userExprDef.getAcumDimension());
		myGroup.setSolveOrder(userExprDef.getSolveOrder());
		myGroup.setSearchMode(userExprDef.getSearchMode());
		
		userFunctionsConfig.addChild(uF);
	}
}


protected void removeChildsOfStyleFormat(){
	stylesFormatConfig.removeAllChild();
} 
protected void removeChildsOfUserFunctionsConfig(){
	userFunctionsConfig.removeAllChild();
}

/**
 * Writes the font, alignment and colour fields shared by every style, turning colours into packed
 * ARGB ints via getRGB. A veto on one key skips every key after it in this method.
 */
protected void setGeneralFormatGroup(GeneralFormatGroup group,FormatModel formatModel){
	try {
		group.setValue("FontName",formatModel.getName());
		group.setValue("Size",new Integer(formatModel.getSize()));
		group.setValue("Style",new Integer(formatModel.getStyle()));
		group.setValue("HorizontalAlignment",new Integer(formatModel.getHorizontalAlignment()));
		group.setValue("VerticalAlignment",new Integer(formatModel.getVerticalAlignment()));
		int foreground = formatModel.getForeground().getRGB();
		group.setValue("Foreground",new Integer(foreground));
		int background = formatModel.getBackground().getRGB();
		group.setValue("Background",new Integer(background));
	} catch (PropertyVetoException e) {
		Log.trace("hubo una exception en BrowserConfig.setStylesFormat.setGeneralFormatGroup");
	}
}

protected void setGeneralFormatNumberGroup(GeneralFormatGroup group,FormatNumberModel formatModel){
	try {
		// Overwrites the Type 1 the caller wrote just before, marking the style as numeric.
		group.setValue("Type",new Integer(2));
		group.setValue("BeforeNumber",new Boolean(formatModel.getBeforeNumber()));
		group.setValue("DecimalPositions",new Integer(formatModel.getDecimalPositions()));
		group.setValue("NegativeAlignment",new Integer(formatModel.getNegativeAlignment()));
		group.setValue("NegativeForeground",new Integer(formatModel.getNegativeColor().getRGB()));
		group.setValue("NegativeFormat",new Integer(formatModel.getNegativeFormat()));
		group.setValue("NegativeStyle",new Integer(formatModel.getNegativeStyle()));
		group.setValue("NotNubersAs",formatModel.getNotNumbersAs());
		group.setValue("OtherSymbols",formatModel.getOtherSymbols());
		group.setValue("ThousendsSeparator",new Boolean(formatModel.getThousendsSeparator()));
		group.setValue("Symbols",new Integer(formatModel.getSymbols()));
		
	} catch (PropertyVetoException e) {
		Log.trace("hubo una exception en BrowserConfig.setStylesFormat.setGeneralFormatNumberGroup");
	}
}

}
