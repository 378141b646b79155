/*
 * Declares an empty public class with no fields or methods.
 */
package com.oblatix.petdog.protocol.impl;

public class MyProtocol {

}
