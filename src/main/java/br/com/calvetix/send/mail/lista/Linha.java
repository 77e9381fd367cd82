/*
 * Plain mutable holder, read and written through getters and setters; until they are set, the
 * title is null and the figure is 0.
 */
package br.com.calvetix.send.mail.lista;

/**
 * One row of the Audio list: a title and the drawable id of its figure.
 */
public class Linha {

	private String titulo;
	private int figura;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public int getFigura() {
		return figura;
	}

	public void setFigura(int figura) {
		this.figura = figura;
	}

}
