package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSEnumerator;
import com.apple.cocoa.foundation.NSSelector;

import java.util.TreeSet;

/**
 * Stand-in for the Cocoa-Java host, which can't be had here: a table that asks its data source for
 * its rows and cells, and keeps its columns and the selected rows.
 */
public class NSTableView extends NSControl
{
	public interface DataSource
	{
		int numberOfRowsInTableView (NSTableView tabla);

		Object tableViewObjectValueForLocation (NSTableView tabla, NSTableColumn columna, int fila);
	}

	public NSTableView (String... columnas)
	{
		this.columnas = columnas;
	}

	public void setDataSource (DataSource datos)
	{
		this.datos = datos;
	}

	public int numberOfRows ()
	{
		return datos == null ? 0 : datos.numberOfRowsInTableView (this);
	}

	/** What the table shows in that column and row, as the host asks its data source to draw it. */
	public Object objectValue (String columna, int fila)
	{
		for (String identificador : columnas)
			if (identificador.equals (columna))
				return datos.tableViewObjectValueForLocation (this, new NSTableColumn (identificador), fila);
		return null;
	}

	public void reloadData ()
	{
	}

	public synchronized int selectedRow ()
	{
		return seleccion.isEmpty () ? -1 : seleccion.first ();
	}

	public synchronized int numberOfSelectedRows ()
	{
		return seleccion.size ();
	}

	/** A row beyond the data source's rows is left unselected; extender keeps the rows selected before. */
	public synchronized void selectRow (int fila, boolean extender)
	{
		if (fila < 0 || fila >= numberOfRows ())
			return;
		if (!extender)
			seleccion.clear ();
		seleccion.add (fila);
	}

	public synchronized void deselectAll (Object sender)
	{
		seleccion.clear ();
	}

	public synchronized NSEnumerator selectedRowEnumerator ()
	{
		return new NSEnumerator (new TreeSet<Integer> (seleccion).iterator ());
	}

	public void setDoubleAction (NSSelector accion)
	{
		dobleAccion = accion;
	}

	String[] columnas;
	DataSource datos;
	TreeSet<Integer> seleccion = new TreeSet<Integer> ();
	NSSelector dobleAccion;
}
