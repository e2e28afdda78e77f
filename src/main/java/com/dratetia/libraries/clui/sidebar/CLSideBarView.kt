/*
 * Declares a ConstraintLayout subclass implementing LetterIndex, built only through a protected
 * no-argument constructor, with setLetters overloads for character lists and arrays.
 */
package com.dratetia.libraries.clui.sidebar

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.collections.k_2

import letterindex.LetterIndex

public class CLSideBarView protected constructor() : ConstraintLayout(null), LetterIndex {

  public fun setLetters(letters: List<Char?>) {
    throw NullPointerException()
  }

  public fun setLetters(letters: CharArray) {
    k_2.F(letters)
    throw NullPointerException()
  }
}
