package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: a matrix cell with a tag. */
public class NSCell
{
	public NSCell (String titulo, int tag)
	{
		this.titulo = titulo;
		this.tag = tag;
	}

	public int tag ()
	{
		return tag;
	}

	String titulo;
	int tag;
}
