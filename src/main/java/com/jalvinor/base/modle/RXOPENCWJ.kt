/*
 * Declares a class with a single mutable integer field, state1, passed to its constructor.
 */
package com.jalvinor.base.modle

class RXOPENCWJ(var state1: Int)
