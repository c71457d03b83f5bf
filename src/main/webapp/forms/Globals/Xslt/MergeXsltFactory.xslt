<?xml version="1.0" encoding="UTF-8"?>
<!--
  Applied to the merge data, it writes a stylesheet that, applied to the target document, copies
  it and replaces the text of each element found at the same path (by local names) as an element
  of the merge data that holds text.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:axsl="urn:cmed:xslt:alias">
  <xsl:namespace-alias stylesheet-prefix="axsl" result-prefix="xsl"/>

  <xsl:template match="/">
    <axsl:stylesheet version="1.0">
      <axsl:template match="@* | node()">
        <axsl:copy>
          <axsl:apply-templates select="@* | node()"/>
        </axsl:copy>
      </axsl:template>
      <xsl:for-each select="//*[text()[normalize-space()]]">
        <axsl:template>
          <xsl:attribute name="match">
            <xsl:for-each select="ancestor-or-self::*">/*[local-name() = '<xsl:value-of select="local-name()"/>']</xsl:for-each>
          </xsl:attribute>
          <axsl:copy>
            <axsl:copy-of select="@*"/>
            <axsl:text><xsl:value-of select="text()[normalize-space()][1]"/></axsl:text>
            <axsl:apply-templates select="*"/>
          </axsl:copy>
        </axsl:template>
      </xsl:for-each>
    </axsl:stylesheet>
  </xsl:template>
</xsl:stylesheet>
