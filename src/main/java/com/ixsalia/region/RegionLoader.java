/*
 * Reads province.xml and city.xml from the app's dict assets and inserts each record into the
 * region database through RegionDao. loadAll creates the shared DocumentBuilder, so it must run
 * before parseFile. parseFile walks the RECORD elements under the root and hands each child to the
 * province or city parser. Those parsers keep the last ids seen in static fields, so a record's id
 * elements must come before its name element, which triggers the insert.
 */
package com.ixsalia.region;

import com.ixsalia.utils.Application;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RegionLoader {

    private static DocumentBuilder documentBuilder;
    /**
     * These ids persist across records and files, so a city record without its own provId reuses
     * the previous record's value.
     */
    static String provinceId = null;
    static String areaId = null;

    public static void loadAll(){
        try {
            documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // parseFile catches its own exceptions, so a failure reading province.xml still lets
            // city.xml load.
            parseFile("province.xml");
            parseFile("city.xml");
        } catch (Exception e) {
        }

    }

    private static void parseFile(String fileName) {
        try {
            InputStream in = Application.getInstance().getResources().getAssets().open("dict/"+fileName);
            Document document = documentBuilder.parse(in);
            Element root = document.getDocumentElement();
            NodeList nodes = root.getChildNodes();
            // Prints the number of root child nodes, which counts whitespace text nodes as well as
            // elements.
            System.out.println(nodes.getLength());
            for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
                Node recordNode = nodes.item(i);
                String nodeName = recordNode.getNodeName();
                // The children include text nodes between elements, and only nodes named RECORD
                // are processed.
                if ("RECORD".equals(nodeName)) {
                    NodeList recordNodeChildren = recordNode.getChildNodes();
                   
                    for (int j  = 0; j < recordNodeChildren.getLength(); j++) {
                        Node childnode = recordNodeChildren.item(j);
                        // The file name picks the parser, and any name other than province.xml
                        // goes to parseCity.
                        if("province.xml".equals(fileName)){
                            parseProvince(childnode);
                        }else{
                            parseCity(childnode);
                        }
                       
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseProvince(Node node) {
        if ("provId".equals(node.getNodeName())) {
            // For a record <provId>P1</provId><provName>N</provName>, this sets provinceId to
            // "P1", and the provName node then inserts ("P1", "N").
            provinceId = node.getTextContent();
        }
        if ("provName".equals(node.getNodeName())) {
            String provinceName = node.getTextContent();
            // A new RegionDao, and so a new helper and connection, is created for every inserted
            // row.
            RegionDao dao = new RegionDao(Application.getInstance()); 
            dao.insertProvince(provinceId, provinceName);
        }
    }
    
    private static void parseCity(Node node) {
        if ("provId".equals(node.getNodeName())) {
            provinceId = node.getTextContent();
        }
        if ("areaId".equals(node.getNodeName())) {
            areaId = node.getTextContent();
        }
        // The insert fires on areaName, using whatever provId and areaId were read last.
        if ("areaName".equals(node.getNodeName())) {
            String cityName = node.getTextContent();
            RegionDao dao =new  RegionDao(Application.getInstance());
            dao.insertCity(provinceId, areaId, cityName);
        }
    }

}
