/*
 * Holds one notice as plain mutable fields: a numeric id, a message id, its content and a
 * needShown flag kept as a string. The no-argument constructor leaves needShown at "1", while the
 * three-argument constructor overwrites it and leaves id at 0 until setId is called.
 */
package com.sdk.inner.utils.billing;

public class NoticeDomain {
    private int id;
    private String messageId;
    private String content;
    /**
     * Defaults to "1" for objects built with the no-argument constructor.
     */
    private String needShown= "1";

    public NoticeDomain() {
    }

    public void setNeedShown(String needShown) {
        this.needShown = needShown;
    }

    public String getNeedShown() {
        return needShown;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "NoticeDomain{" +
                "id=" + id +
                ", messageID='" + messageId + '\'' +
                ", content='" + content + '\'' +
                ", isNeedShown='" + needShown + '\'' +
                '}';
    }
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public NoticeDomain(String messageId, String content,String needShown) {
        this.messageId = messageId;
        this.content = content;
        this.needShown = needShown;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
