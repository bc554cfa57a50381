/*
 * Write-only holder for a service submission: service id and type, a business type code, a
 * template id, text content, a record string, a list of photo strings and a transport type.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import java.util.List;

public class PostSubmitBean {
    /**
     * serviceId : 16970
     * busiTypeCode : 01030201
     * serviceType : 1 不能为空
     * templateDifId : 123
     * content :
     * record :
     * photos :
     */

    private int serviceId;
    private String busiTypeCode;
    /**
     * A primitive int, so an unset service type reads as 0; the note above says this value must
     * not be empty.
     */
    private int serviceType;
    private String templateDifId;
    private String content;
    private String record;
    /**
     * setPhotos keeps the caller's list itself rather than a copy.
     */
    private List<String> photos;
    /**
     * Not listed in the doc comment above; it is set only through setTransportType.
     */
    private String transportType;

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setBusiTypeCode(String busiTypeCode) {
        this.busiTypeCode = busiTypeCode;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setTemplateDifId(String templateDifId) {
        this.templateDifId = templateDifId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }
}
