package com.apple.cocoa.application;

/**
 * Stand-in for the Cocoa-Java host, which can't be had here: a radio matrix of one column, its
 * cells one a row, the first selected as a nib leaves it.
 */
public class NSMatrix extends NSControl
{
	public NSMatrix (NSCell... celdas)
	{
		this.celdas = celdas;
	}

	public NSCell selectedCell ()
	{
		return seleccionada < 0 ? null : celdas[seleccionada];
	}

	public void selectCellAtLocation (int fila, int columna)
	{
		seleccionada = (fila >= 0 && fila < celdas.length && columna == 0) ? fila : -1;
	}

	public void deselectAllCells ()
	{
		seleccionada = -1;
	}

	public void drawCellAtLocation (int fila, int columna)
	{
	}

	NSCell[] celdas;
	int seleccionada = 0;
}
