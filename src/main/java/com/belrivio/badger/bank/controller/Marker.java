/*
 * Empty package-private class that declares no fields, constructors or methods of its own.
 */
package com.belrivio.badger.bank.controller;

class Marker {
}
