package dorvaza.config.GUI;

import dorvaza.config.FieldSchema;

import java.awt.Component;

/**
 * Questa interfaccia definisce i metodi che un generico editor di un FieldSchema dovrebbe implementare
 */
public interface FieldSchemaEditorInterface {

	/**
	 * Ritorna il top container implementato
	 */
	Component getComponent();

	/**
	 * Setta il FieldSchema per questo editor
	 * @param fieldSchema il nuovo FieldSchema di cui editare i valori
	 */
	void setFieldSchema(FieldSchema fieldSchema);

	/**
	 * Setta il valore del FieldSchema
	 */
	void setValue(Object value);

	/**
	 * Setta il valore indicizzato del FieldSchema
	 */
	void setIndexedValue(Object[] value);

	/**
	 * Ottiene il FieldSchema
	 */
	FieldSchema getFieldSchema();

	/**
	 * Ottiene il valore corrente
	 */
	Object getValue();

	/**
	 * Ottiene il valore indicizzato corrente
	 */
	Object[] getIndexedValue();

	/**
	 * setta i valori permessi
	 */
	void setAllowedValues(String[] allowed);

}
