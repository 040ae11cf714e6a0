package com.apple.cocoa.application;

/**
 * Stand-in for the Cocoa-Java host, which can't be had here: a combo box whose items come from its
 * data source or, without one, from the list it was made with. Its string value is the text typed
 * in it, or the item last selected.
 */
public class NSComboBox extends NSTextField
{
	public interface DataSource
	{
		int numberOfItemsInComboBox (NSComboBox combo);

		Object comboBoxObjectValueForItemAtIndex (NSComboBox combo, int indice);
	}

	public NSComboBox (Object... items)
	{
		this.items = items;
	}

	public void setDataSource (DataSource datos)
	{
		this.datos = datos;
	}

	public void reloadData ()
	{
	}

	public int numberOfItems ()
	{
		return datos != null ? datos.numberOfItemsInComboBox (this) : items.length;
	}

	public void selectItemAtIndex (int indice)
	{
		seleccionado = (indice >= 0 && indice < numberOfItems ()) ? indice : -1;
		if (seleccionado >= 0)
			setStringValue ("" + (datos != null ? datos.comboBoxObjectValueForItemAtIndex (this, indice) : items[indice]));
	}

	public void deselectItemAtIndex (int indice)
	{
		if (seleccionado == indice)
			seleccionado = -1;
	}

	public int indexOfSelectedItem ()
	{
		return seleccionado;
	}

	Object[] items;
	DataSource datos;
	int seleccionado = -1;
}
