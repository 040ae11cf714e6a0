package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: keeps its value and bounds. */
public class NSProgressIndicator extends NSControl
{
	public void setIndeterminate (boolean indeterminado)
	{
		this.indeterminado = indeterminado;
	}

	public void startAnimation (Object sender)
	{
		animado = true;
	}

	public void stopAnimation (Object sender)
	{
		animado = false;
	}

	public void setDoubleValue (double valor)
	{
		progreso = valor;
	}

	public double doubleValue ()
	{
		return progreso;
	}

	public void setMinValue (double minimo)
	{
		this.minimo = minimo;
	}

	public void setMaxValue (double maximo)
	{
		this.maximo = maximo;
	}

	public void incrementBy (double cuanto)
	{
		progreso += cuanto;
	}

	boolean indeterminado, animado;
	double progreso, minimo, maximo;
}
