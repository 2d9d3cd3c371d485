/*
 * Read-only holder of a server's address, port, and RSA modulus and exponent kept as strings; with
 * no setters or checks, unset fields read as null or zero.
 */
package com.belrivio.badger.config;

import com.belrivio.badger.common.model.RawDataStructure;

public class ServerAddress implements RawDataStructure {
	
	private String address;
	private int port;
	private String rsaModulus;
	private String rsaExponent;
	
	public String getAddress() {
		return address;
	}
	
	public int getPort() {
		return port;
	}
	
	public String getRsaModulus() {
		return rsaModulus;
	}
	
	public String getRsaExponent() {
		return rsaExponent;
	}
}
