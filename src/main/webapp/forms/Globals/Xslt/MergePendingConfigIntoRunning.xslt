<?xml version="1.0" encoding="UTF-8"?>
<!--
  Applied to the new settings (from the DB), it writes a stylesheet that, applied to the running
  settings, gives the new settings, where each element marked offline="true" keeps the text that
  the running settings hold for the same DBID (or its new text when they hold none).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:axsl="urn:cmed:xslt:alias">
  <xsl:namespace-alias stylesheet-prefix="axsl" result-prefix="xsl"/>

  <xsl:template match="/">
    <axsl:stylesheet version="1.0">
      <axsl:template match="/">
        <xsl:apply-templates select="*"/>
      </axsl:template>
    </axsl:stylesheet>
  </xsl:template>

  <xsl:template match="*">
    <axsl:element name="{name()}" namespace="{namespace-uri()}">
      <xsl:apply-templates select="@*"/>
      <xsl:choose>
        <xsl:when test="@offline = 'true' and @DBID">
          <axsl:choose>
            <axsl:when test="//*[@DBID = '{@DBID}']">
              <axsl:copy-of select="(//*[@DBID = '{@DBID}'])[1]/text()"/>
            </axsl:when>
            <axsl:otherwise>
              <xsl:apply-templates select="text()"/>
            </axsl:otherwise>
          </axsl:choose>
          <xsl:apply-templates select="*"/>
        </xsl:when>
        <xsl:otherwise>
          <xsl:apply-templates select="node()"/>
        </xsl:otherwise>
      </xsl:choose>
    </axsl:element>
  </xsl:template>

  <xsl:template match="@*">
    <axsl:attribute name="{name()}" namespace="{namespace-uri()}"><xsl:value-of select="."/></axsl:attribute>
  </xsl:template>

  <xsl:template match="text()">
    <axsl:text><xsl:value-of select="."/></axsl:text>
  </xsl:template>

  <xsl:template match="comment() | processing-instruction()"/>
</xsl:stylesheet>
