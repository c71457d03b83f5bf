CREATE TABLE IF NOT EXISTS cmed_zz_config_v3 (
  fID VARCHAR(64) NOT NULL PRIMARY KEY,
  fDateCreated DATETIME NULL,
  frParentID VARCHAR(64) NULL,
  fElementName VARCHAR(255) NOT NULL,
  fName VARCHAR(255) NULL,
  fValue TEXT NULL,
  fDescription TEXT NULL,
  fPossibleValues TEXT NULL,
  fOfflineParameter TINYINT(1) NOT NULL DEFAULT 0,
  fInternalParameter TINYINT(1) NOT NULL DEFAULT 0,
  fDateChanged DATETIME NULL,
  KEY kParent (frParentID)
) $$
