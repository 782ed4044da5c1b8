-- The database Room copies on first open (DatabaseManager: createFromAsset("dynamicres.db")).
-- Tables as ResourceDatabase version 1 declares them; a resource row's id is its type's typeId.
PRAGMA user_version = 1;
CREATE TABLE `resource` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `resource` TEXT, `version` TEXT NOT NULL, `url` TEXT NOT NULL, `typeName` TEXT NOT NULL, `time` TEXT, `md5` TEXT, `uploadType` INTEGER NOT NULL, `upgradeTitle` TEXT, `upgradeContent` TEXT);
CREATE TABLE `resource_type` (`typeId` INTEGER NOT NULL, `typeName` TEXT NOT NULL, `path` TEXT NOT NULL, `fileName` TEXT, PRIMARY KEY(`typeId`));
INSERT INTO resource_type VALUES (1, 'enlightenment_res', '/', 'mqimengweb.zip');
INSERT INTO resource_type VALUES (2, 'enlightenment_app', '/app', 'app.apk');
INSERT INTO resource VALUES (1, '0', 'mqimengweb', '0', '', 'enlightenment_res', '', '', 0, '', '');
INSERT INTO resource VALUES (2, '0', 'app', '0', '', 'enlightenment_app', '', '', 0, '', '');
