/*
 * Holds a user's id, display name and image address; the constructor sets them and the getters
 * only read them, since there are no setters.
 */
package com.privetor.android.social;

public class GoogleGameServiceUserInfo {

	private String id = null;
	private String displayName = null;
	private String imageUrl = null;
	
	public GoogleGameServiceUserInfo( String id, String name, String image)
	{
		this.id = id;
		this.displayName = name;
		this.imageUrl = image;
	}
	
	public String getId()
	{
		return this.id;
	}
	
	public String getName()
	{
		return this.displayName;
	}
	
	public String getImageUrl()
	{
		return this.imageUrl;
	}
}
