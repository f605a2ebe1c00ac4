/*
 * Builds and reads the XML text frames that carry a lamp's on/off flags and light values under a
 * HONYAR root. The two package methods fill the same element template with String.format, strip
 * every space and append CRLF. The query frame sends frame type 2 with all light values zero,
 * while the control frame sends the public fields as the caller set them. parseData feeds the
 * device reply through a SAX handler that writes each recognised element straight back into those
 * same public fields, so the fields hold both the next command and the last reported state.
 */
package com.ixralin.ProtocolSDK.honyar;

import com.ixralin.ProtocolSDK.BaseDeviceInterface;
import com.ixralin.protocol.device.BaseDeviceObject;
import com.ixralin.protocol.device.SmartAppliance;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 智能灯泡的设备描述
 */
public class HYBulbLamp extends SmartAppliance implements BaseDeviceInterface {

	/**  */
	private static final long serialVersionUID = -8157327517653813518L;

	public String mID; // 设备通信账号
	public String userName; // 用户认证账号
	/**
	 * Sent only by packageControlData; packageQueryData always writes 2 in its place. It is
	 * overwritten from FrameType when a reply is parsed.
	 */
	public int ctrlType; // 帧类型
	/**
	 * The three on/off flags travel together as OnOffCmd in the order main, night, background,
	 * each as %03d, so 1, 0 and 12 become 001.000.012.
	 */
	public int mainLight; // 主灯标志
	public int nightLight; // 夜晚小灯
	public int backgroundLight; // 背景灯
	/**
	 * Like the other numeric fields, this is formatted with %03d: 5 becomes 005, values of 1000 or
	 * more keep all their digits, and negatives take a minus sign, as in -05.
	 */
	public int brightness; // 调光数值
	public int colorTemper; // 色温数值
	public int hue; // 色调数值
	public int saturation; // 饱和度数值
	public int time; // 渐变时间

	/**
	 * 查询设备状态报文包<br>
	 * 
	 * @return 请注意，返回的byte[]是以'\r\n'结尾的
	 * @see com.ixralin.ProtocolSDK.BaseDeviceInterface#packageQueryData()
	 */
	@Override
	public byte[] packageQueryData() {
		// This first pass only joins the twelve element strings into one template; the %s and %03d
		// placeholders inside them survive because they are passed as arguments, not as the
		// format.
		String QryXML = String.format("%s%s%s%s%s%s%s%s%s%s%s%s", 
				"<HONYAR>",
				"    <Type>LED_Ctrl</Type>", 
				"    <MID>%s</MID>", 
				"    <Username>%s</Username>",
				"    <FrameType>%03d</FrameType>", 
				"    <OnOffCmd>%03d.%03d.%03d</OnOffCmd>",// 3个值分别表示 主灯标志,夜晚小灯,背景灯的状态
				"    <Brightness>%03d</Brightness>", 
				"    <ColorTemper>%03d</ColorTemper>",
				"    <Hue>%03d</Hue>", 
				"    <Saturation>%03d</Saturation>", 
				"    <Time>%03d</Time>", 
				"</HONYAR>");

		// The second pass fills the template with two strings for MID and Username, then nine
		// integers: frame type 2 followed by zeros for the three on/off flags and the five light
		// values.
		QryXML = String.format(
				QryXML, 
				this.mID, 
				this.userName, 
				2, 
				0, 
				0,
				0, 
				0, 
				0, 
				0, 
				0, 
				0);
		// Besides the indentation, this also strips any space inside mID or userName, since
		// replace removes every occurrence.
		QryXML = QryXML.replace(" ", ""); // 去掉所有空格
		// The frame is line terminated, and CRLF is appended after the space removal so it is
		// kept.
		QryXML += "\r\n";

		// getBytes with no argument encodes with the platform default charset.
		return QryXML.getBytes();
	}

	/**
	 * 控制设备报文包<br>
	 * 需要先填充数据<br>
	 * 
	 * @return 请注意，返回的byte[]是以'\r\n'结尾的
	 * @see com.ixralin.ProtocolSDK.BaseDeviceInterface#packageControlData()
	 */
	@Override
	public byte[] packageControlData() {
		
		String ctrlXML = String.format("%s%s%s%s%s%s%s%s%s%s%s%s", 
				"<HONYAR>",
				"    <Type>LED_Ctrl</Type>", 
				"    <MID>%s</MID>", 
				"    <Username>%s</Username>",
				"    <FrameType>%03d</FrameType>", 
				"    <OnOffCmd>%03d.%03d.%03d</OnOffCmd>",// 3个值分别表示 主灯标志,夜晚小灯,背景灯的状态
				"    <Brightness>%03d</Brightness>", 
				"    <ColorTemper>%03d</ColorTemper>",
				"    <Hue>%03d</Hue>", 
				"    <Saturation>%03d</Saturation>", 
				"    <Time>%03d</Time>", 
				"</HONYAR>");
		 
		
		// Same template as the query, but every placeholder takes the current field value; a null
		// mID or userName is written as the text null by String.format.
		ctrlXML = String.format(
				ctrlXML, 
				this.mID, 
				this.userName, 
				this.ctrlType,
				this.mainLight, 
				this.nightLight, 
				this.backgroundLight, 
				this.brightness, 
				this.colorTemper, 
				this.hue, 
				this.saturation,
				this.time);
		ctrlXML = ctrlXML.replace(" ", ""); // 去掉所有空格
		ctrlXML += "\r\n";

		return ctrlXML.getBytes();
	}

	/**
	 * 解析设备返回的XML数据
	 * 
	 * @param data
	 * @return 成功为0，解析失败为-1
	 * @see com.ixralin.ProtocolSDK.BaseDeviceInterface#parseData(byte[])
	 */
	@Override
	public int parseData(byte[] data) {
		return parse(new ByteArrayInputStream(data));
	}

	/**
	 * 从设备对象来初始化灯泡对象的属性
	 * 
	 * @param object
	 * @return 父类的处理结果
	 * @see com.ixralin.ProtocolSDK.BaseDeviceInterface#initWithObject(com.ixralin.protocol.device.BaseDeviceObject)
	 */
	@Override
	public int initWithObject(BaseDeviceObject object) {
		return super.initWithObject(object);
	}

	/**
	 * Returns -1 if parser setup, XML parsing or any number conversion in the handler throws,
	 * otherwise 0. Fields are written as each element ends, so after a failure the values read
	 * before the faulty element stay changed.
	 */
	private int parse(InputStream inStream) {

		// 创建SAX解析器并用MyHandler解析
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true); // endElement按localName匹配
			try {
				// Turns off loading of external general and parameter entities where the factory
				// supports these standard SAX features.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// 解析器不支持时沿用默认设置
			}
			SAXParser parser = factory.newSAXParser();
			// A fresh handler per call, so no text buffer carries over between replies.
			MyHandler handler = new MyHandler();
			parser.parse(inStream, handler);
		} catch (Exception e) {
			return -1;
		}

		return 0;
	}

	/**
	 * XML数据解析句柄
	 */
	private class MyHandler extends DefaultHandler {

		/**
		 * Collects element text; startDocument creates it and every startElement clears it, so at
		 * endElement it holds only the text read since the most recent start tag.
		 */
		private StringBuilder builder;

		@Override
		public void startDocument() throws SAXException {
			builder = new StringBuilder();
			super.startDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {

			builder.setLength(0);

			super.startElement(uri, localName, qName, attributes);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {

			// SAX may deliver one element's text in several chunks, so chunks are appended rather
			// than assigned.
			builder.append(ch, start, length);

			super.characters(ch, start, length);
		}

		/**
		 * Matching is by localName, which parse fills by making the factory namespace-aware.
		 * Integer.parseInt throws on empty or non-numeric text, and parse then returns -1.
		 */
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {

			// 类型
			if (localName.equals("Type")) {}

			// 设备通信账号
			if (localName.equals("MID")) {
				// String values are taken verbatim, while the numeric elements below go through
				// Integer.parseInt, which rejects any surrounding whitespace.
				mID = builder.toString();
			}
			// 用户认证码
			if (localName.equals("Username")) {
				userName = builder.toString();
			}
			// 帧类型
			if (localName.equals("FrameType")) {
				ctrlType = Integer.parseInt(builder.toString());
			}
			// 主灯标志,夜晚小灯,背景灯的状态
			if (localName.equals("OnOffCmd")) {
				// 将12.12.12这样的字符串转换为[12,12,12]
				String[] cmdArr = builder.toString().split("\\.");

				// Only the first three parts are used: extra parts stop the loop, and missing
				// parts leave the later flags unchanged, so 001.000 sets the main and night lights
				// and keeps the old background value.
				for (int i = 0; i < cmdArr.length; i++) {
					if (2 < i) {
						break;
					}
					// 0表示主灯标志
					if (0 == i) {
						mainLight = Integer.parseInt(cmdArr[i]);
					}
					// 1表示 夜晚小灯
					if (1 == i) {
						nightLight = Integer.parseInt(cmdArr[i]);
					}
					// 2表示 背景灯
					if (2 == i) {
						backgroundLight = Integer.parseInt(cmdArr[i]);
					}
				}
			}
			// 调光数值
			if (localName.equals("Brightness")) {
				brightness = Integer.parseInt(builder.toString());
			}
			// 色温数值
			if (localName.equals("ColorTemper")) {
				colorTemper = Integer.parseInt(builder.toString());
			}

			// 色调数值
			if (localName.equals("Hue")) {
				hue = Integer.parseInt(builder.toString());
			}
			// 饱和度数值
			if (localName.equals("Saturation")) {
				saturation = Integer.parseInt(builder.toString());
			}
			// 渐变时间
			if (localName.equals("Time")) {
				time = Integer.parseInt(builder.toString());
			}
			super.endElement(uri, localName, qName);
		}

	}

}
