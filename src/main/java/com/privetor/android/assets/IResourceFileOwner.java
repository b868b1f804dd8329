/*
 * Source of file bytes for ResourceFileExtractor, which treats the result as a byte count.
 */
package com.privetor.android.assets;

public interface IResourceFileOwner 
{
	public int		readFileFromExpansionBin( String relativePath, byte[] destination );
}
