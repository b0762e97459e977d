/*
 * Holds a contact's name, detail and phone number as mutable strings.
 */
package com.dorteza.kbvyuwvpqr

class ContactInfo(var name: String,var detail: String, var phoneNumber: String) {

}
