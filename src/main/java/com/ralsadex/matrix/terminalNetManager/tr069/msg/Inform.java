/*
 * Builds the SOAP body of a CWMP Inform that the device sends to the configuration server,
 * reporting its identity, one event and a list of named parameter values. Callers fill the fields
 * through the setters and addParameterValue, then call the inherited create, which writes the
 * envelope and header and delegates here to createBody. If required fields are missing, createBody
 * appends nothing and create returns null. The outgoing message and the checkMore flag are stored
 * with the Inform for the caller's use and do not appear in the XML.
 */
package com.ralsadex.matrix.terminalNetManager.tr069.msg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Inform
 * This message is used by the CPE to inform the auto-configuration server of certain events.
 *
 *  Argument Name       argType                                      Description
 *  DeviceId            cwmp:DeviceIdStruct                          Identifies the CPE that originated the report:
 *                                                                   SerialNumber, Manufacturer, OUI, ProductClass
 *
 *  Event                array of cwmp:EventStruct                   The event that caused the Inform. Supported event codes:
 *                                                                   0 BOOTSTRAP
 *                                                                   1 BOOT
 *                                                                   6 CONNECTION REQUEST
 *                                                                   7 TRANSFER COMPLETE
 *                                                                   8 DIAGNOSTIC COMPLETE
 *                                                                   X UPLOAD ERROR LOG
 *
 * MaxEnvelopes	        unsignedInt	                            Always 1.
 *
 * CurrentTime	        dateTime	                            Local Date/Time of CPE.
 *
 * RetryCount	        unsignedInt	                            Always 0.
 *
 * ParameterList	    array of cwmp:ParameterValueStruct      Name-value pairs reported to the ACS.
 */
public class Inform extends Message {
    private EVENT_TYPE eventType;
    private String manufacturerOUI;
    private String productClass;
    private String manufacturer;
    private Date upTime;
    private String serialNumber;

    /**
     * Reported parameters in insertion order; each becomes one ParameterValueStruct, written in
     * the order it was added.
     */
    protected List<NameValue> nameValues = new ArrayList<>();

    private Message outgoing = null;      // The message to go out after this inform
    private boolean checkMore = false;

    /**
     * Appends a pair without checking for an existing name, so adding the same name twice lists it
     * twice and getParameterValue returns the first. The value's runtime type later picks the
     * xsi:type: an Integer becomes unsignedInt and a Boolean becomes boolean.
     */
    public void addParameterValue(final String name, final Object value) {
        NameValue nv = new NameValue();
        nv.name = name;
        nv.value = value;

        nameValues.add(nv);
    }

    @Override
    protected boolean createBody(StringBuffer sb) {
        boolean ret = false;

        if (0 != nameValues.size() &&
                null != manufacturer &&
                null != manufacturerOUI &&
                null != productClass &&
                null != serialNumber) {
            sb.append("<"+SOAPConstants.NS_PRE_SOAP_ENV+":Body>\r\n");
            sb.append("<cwmp:Inform>\r\n");

            sb.append("<DeviceId>\r\n");
            sb.append("<SerialNumber>");
            sb.append(serialNumber);
            sb.append("</SerialNumber>\r\n");
            sb.append("<Manufacturer>");
            sb.append(manufacturer);
            sb.append("</Manufacturer>\r\n");
            sb.append("<OUI>");
            sb.append(manufacturerOUI);
            sb.append("</OUI>\r\n");
            sb.append("<ProductClass>");
            sb.append(productClass);
            sb.append("</ProductClass>\r\n");
            sb.append("</DeviceId>\r\n");

            // Exactly one event is reported, so the array size is fixed at 1 and CommandKey is
            // sent empty.
            sb.append("<Event "+SOAPConstants.NS_PRE_SOAP_ENC+":arrayType=\"cwmp:EventStruct[1]\">\r\n");
            sb.append("<EventStruct>\r\n");
            sb.append("<EventCode>");
            // Each enum constant maps to its CWMP event code string; for example,
            // CONNECTION_REQUEST is sent as "6 CONNECTION REQUEST".
            switch (eventType) {
                case BOOTSTRAP:
                    sb.append("0 BOOTSTRAP");
                    break;
                case BOOT:
                    sb.append("1 BOOT");
                    break;
                case CONNECTION_REQUEST:
                    sb.append("6 CONNECTION REQUEST");
                    break;
                case TRANSFER_COMPLETE:
                    sb.append("7 TRANSFER COMPLETE");
                    break;
                case DIAGNOSTIC_COMPLETE:
                    sb.append("8 DIAGNOSTIC COMPLETE");
                    break;
                case UPLOAD_ERROR_LOG:
                    sb.append("X UPLOAD ERROR LOG");
                    break;
            }
            sb.append("</EventCode>\r\n");
            sb.append("<CommandKey />\r\n");
            sb.append("</EventStruct>\r\n");
            sb.append("</Event>\r\n");

            sb.append("<MaxEnvelopes>1</MaxEnvelopes>\r\n");
            sb.append("<CurrentTime>");
            // The time is taken when the body is built, not when the Inform was filled. It is
            // formatted as yyyy-MM-ddTHH:mm:ss in the default time zone.
            sb.append(Method.formatDate(new Date()));
            sb.append("</CurrentTime>\r\n");
            sb.append("<RetryCount>0</RetryCount>\r\n");

            // The declared array length must equal the number of structs that follow; with three
            // pairs this writes cwmp:ParameterValueStruct[3].
            sb.append("<ParameterList "+SOAPConstants.NS_PRE_SOAP_ENC+":arrayType=\"cwmp:ParameterValueStruct[");
            sb.append(nameValues.size());
            sb.append("]\">\r\n");
            for (NameValue nameValue : nameValues) {
                sb.append("<ParameterValueStruct>\r\n");
                sb.append("<Name>");
                sb.append(nameValue.name);
                sb.append("</Name>\r\n");
                sb.append("<Value xsi:type=\"xsd:");
                sb.append(Method.getXsdTypeName(nameValue.value));
                sb.append("\">");
                // The value text comes from the object's string form, while its declared type
                // comes from getXsdTypeName just above.
                sb.append(nameValue.value);
                sb.append("</Value>\r\n");

                sb.append("</ParameterValueStruct>\r\n");
            }
            sb.append("</ParameterList>\r\n");

            sb.append("</cwmp:Inform>\r\n");
            sb.append("</"+SOAPConstants.NS_PRE_SOAP_ENV+":Body>\r\n");

            ret = true;
        }

        return ret;
    }

    public EVENT_TYPE getEventType() {
        return eventType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getManufacturerOUI() {
        return manufacturerOUI;
    }

    public Message getOutgoing() {
        return this.outgoing;
    }

    /**
     * Linear scan that returns the value of the first pair whose name matches exactly, or null
     * when none does. A stored null value therefore looks the same as a missing name.
     */
    public Object getParameterValue(final String name) {
        Object ret = null;

        for (NameValue nv : nameValues) {
            if (nv.name.equals(name)) {
                ret = nv.value;
                break;
            }
        }

        return ret;
    }

    public String getProductClass() {
        return productClass;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public Date getUpTime() {
        return upTime;
    }

    public boolean isCheckMore() {
        return checkMore;
    }

    public void setCheckMore(final boolean checkMore) {
        this.checkMore = checkMore;
    }

    public void setEventType(final EVENT_TYPE  eventType) {
        this.eventType = eventType;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setManufacturerOUI(String manufacturerOUI) {
        this.manufacturerOUI = manufacturerOUI;
    }

    public void setOutgoing(Message msg) {
        this.outgoing = msg;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setUpTime(Date upTime) {
        this.upTime = upTime;
    }

    /**
     * Events the Inform can report. Each constant needs a case in createBody's switch, or its
     * EventCode element is written empty.
     */
    public enum EVENT_TYPE {
        BOOTSTRAP,  BOOT,
        CONNECTION_REQUEST, TRANSFER_COMPLETE,
        DIAGNOSTIC_COMPLETE, UPLOAD_ERROR_LOG
    }

}
