-- The tables of version 3; runs on every start, so existing rows are kept as they are.
INSERT IGNORE INTO cmed_zz_dbmigrationstatus (fTablename, fMigrationStatus, fTableversion) VALUES
  ('cmed_zz_config', 0, 3),
  ('cmed_cc_s_metadataelement', 0, 3),
  ('cmed_cc_a_form', 0, 3),
  ('cmed_cc_a_formversion', 0, 3),
  ('cmed_cc_a_formversionmetadata', 0, 3),
  ('cmed_cc_a_instance', 0, 3),
  ('cmed_cc_a_instanceadditionalfiles', 0, 3),
  ('cmed_ee_a_cdaviewer', 0, 3),
  ('cmed_ee_a_cdaviewerversion', 0, 3) $$
