package com.ralsadex.matrix.terminalNetManager;

import static org.junit.Assert.assertEquals;

import com.ralsadex.matrix.terminalNetManager.tr069.msg.Inform;
import com.ralsadex.matrix.terminalNetManager.tr069.msg.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class InformTest {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String SOAP_ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    @Test
    public void informIsValidXmlWithTypedParameters() throws Exception {
        Inform inform = new Inform();
        inform.setEventType(Inform.EVENT_TYPE.BOOT);
        inform.setManufacturer("Ralsadex");
        inform.setManufacturerOUI("00A0C6");
        inform.setProductClass("STB");
        inform.setSerialNumber("SN0001");
        inform.addParameterValue("Device.DeviceInfo.SoftwareVersion", "1.0");
        inform.addParameterValue("Device.DeviceInfo.UpTime", 360);
        String xml = inform.create();
        assertEquals("Inform", Message.getRequestName(xml));

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("SN0001", doc.getElementsByTagName("SerialNumber").item(0).getTextContent());
        assertEquals("1 BOOT", doc.getElementsByTagName("EventCode").item(0).getTextContent());
        Element event = (Element) doc.getElementsByTagName("Event").item(0);
        assertEquals("cwmp:EventStruct[1]", event.getAttributeNS(SOAP_ENC, "arrayType"));
        Element upTime = (Element) doc.getElementsByTagName("Value").item(1);
        assertEquals("360", upTime.getTextContent());
        assertEquals("xsd:unsignedInt", upTime.getAttributeNS(XSI, "type"));
    }

    @Test
    public void informWithoutDeviceIdIsNotBuilt() {
        Inform inform = new Inform();
        inform.setEventType(Inform.EVENT_TYPE.BOOT);
        inform.addParameterValue("Device.DeviceInfo.UpTime", 1);
        assertEquals(null, inform.create());
    }
}
