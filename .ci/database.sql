-- The database and user that src/main/resources/config.yml names, for the plug-in and its tests.
CREATE DATABASE IF NOT EXISTS meresia;
CREATE USER IF NOT EXISTS 'meresia'@'localhost' IDENTIFIED BY 'meresia';
CREATE USER IF NOT EXISTS 'meresia'@'127.0.0.1' IDENTIFIED BY 'meresia';
GRANT ALL ON meresia.* TO 'meresia'@'localhost';
GRANT ALL ON meresia.* TO 'meresia'@'127.0.0.1';
FLUSH PRIVILEGES;
