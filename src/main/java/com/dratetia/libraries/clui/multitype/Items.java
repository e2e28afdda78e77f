package com.dratetia.libraries.clui.multitype;

import java.util.ArrayList;

/**
 * The rows of a multi-type list, of any item classes.
 */
public class Items extends ArrayList<Object> {
}
