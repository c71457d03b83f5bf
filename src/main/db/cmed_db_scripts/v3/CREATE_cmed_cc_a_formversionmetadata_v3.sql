CREATE TABLE IF NOT EXISTS cmed_cc_a_formversionmetadata_v3 (
  fID VARCHAR(64) NOT NULL PRIMARY KEY,
  fDateCreated DATETIME NULL,
  frFormVersionID VARCHAR(64) NOT NULL,
  frMetadataElement VARCHAR(64) NOT NULL,
  fMetadataValue TEXT NULL,
  KEY kFormVersion (frFormVersionID)
) $$
