/*
 * Abstract class with no fields or methods, so subclasses inherit no behavior from it.
 */
package com.dratetia.support.opt;

public abstract class OptBase {
}
