/*
 * Three ordered stages of a load: prepare, download, extract.
 */
package com.belrivio.badger.content;

enum LoadStep {
	PREPARE,
	DOWNLOAD,
	EXTRACT
}
