/*
 * Plain serializable bean describing one cached file by its tag, two integer type codes, the local
 * path and an MD5 string, each with a getter and setter.
 */
package com.beltetec.kashen.model.cache;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class CacheFileEntity implements Serializable
{

    /**
     * A fixed ID stops Java serialization from deriving one from the class shape, so compatible
     * field edits do not break reading objects stored earlier.
     */
    private static final long serialVersionUID = -5590281157956590197L;

    @Id
    private String            fileTag;

    private int               fileType;

    private int               extensionType;

    private String            localPath;

    private String            md5;

    public String getLocalPath()
    {
        return localPath;
    }

    public void setLocalPath( String localPath )
    {
        this.localPath = localPath;
    }

    public String getMd5()
    {
        return md5;
    }

    public void setMd5( String md5 )
    {
        this.md5 = md5;
    }

    public String getFileTag()
    {
        return fileTag;
    }

    public void setFileTag( String fileTag )
    {
        this.fileTag = fileTag;
    }

    public int getFileType()
    {
        return fileType;
    }

    public void setFileType( int fileType )
    {
        this.fileType = fileType;
    }

    public int getExtensionType()
    {
        return extensionType;
    }

    public void setExtensionType( int extensionType )
    {
        this.extensionType = extensionType;
    }

}
