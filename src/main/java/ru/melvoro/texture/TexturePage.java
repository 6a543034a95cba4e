/*
 * Holds one texture page's size, tile count, name, scale and up to sixteen textures, linked to
 * another page through next.
 */
package ru.melvoro.texture;

import com.badlogic.gdx.graphics.Texture;

public final class TexturePage
{
	public int width, height, tileCount;
	public String name;
	public Texture[] textures = new Texture[16];
	public TexturePage next;
	public float scale;
}
