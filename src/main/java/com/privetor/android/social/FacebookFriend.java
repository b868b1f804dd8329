/*
 * Plain holder for a friend's id, first name and picture address, filled by addFriend.
 */
package com.privetor.android.social;

class FacebookFriend 
{
	String imageURL;
	String firstName;
	String facebookId;
	
	public FacebookFriend( String id, String name, String imgUrl )
	{
		firstName = name;
		facebookId = id;
		imageURL = imgUrl;
	}
	
}
