/*
 * Inherits TimeWidget's updating; this separate class holds its own widget ids.
 */
package com.gartavik.cutezodiacclockwidget;

public class TimeWidget4x2Full extends TimeWidget {
}
