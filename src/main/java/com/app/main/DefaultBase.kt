/*
 * Subclass of MainActivity that adds no members, so it inherits all behavior unchanged.
 */
package com.app.main

class DefaultBase : MainActivity()
