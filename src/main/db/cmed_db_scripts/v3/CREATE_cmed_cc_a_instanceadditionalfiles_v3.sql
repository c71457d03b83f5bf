CREATE TABLE IF NOT EXISTS cmed_cc_a_instanceadditionalfiles_v3 (
  fID VARCHAR(64) NOT NULL PRIMARY KEY,
  fDateCreated DATETIME NULL,
  frInstanceID VARCHAR(64) NOT NULL,
  fDocumentName VARCHAR(255) NULL,
  fCDAData LONGTEXT NULL,
  fStatus INT NOT NULL DEFAULT 0,
  KEY kInstance (frInstanceID)
) $$
