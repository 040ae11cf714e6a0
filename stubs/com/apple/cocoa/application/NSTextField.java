package com.apple.cocoa.application;

/** Stand-in for the Cocoa-Java host, which can't be had here: a text field. */
public class NSTextField extends NSControl
{
}
