CREATE TABLE IF NOT EXISTS cmed_cc_a_instance_v3 (
  fID VARCHAR(64) NOT NULL PRIMARY KEY,
  fDateCreated DATETIME NULL,
  fDateLastUpdated DATETIME NULL,
  frFormVersionID VARCHAR(64) NULL,
  fPatientID VARCHAR(255) NULL,
  fUserID VARCHAR(255) NULL,
  fName VARCHAR(255) NULL,
  fStatus INT NOT NULL DEFAULT 0,
  fFormPic VARCHAR(255) NULL,
  KEY kFormVersion (frFormVersionID)
) $$
