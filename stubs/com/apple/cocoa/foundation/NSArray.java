package com.apple.cocoa.foundation;

/** Stand-in for the Cocoa-Java host, which can't be had here: only a type. */
public class NSArray
{
}
