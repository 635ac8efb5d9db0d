// Loads sample-data.json and the images it names into the Parse Server, with the master key.
// Usage: node seed.js <server url> <app id> <master key>. Data whose files are all served is left as
// it is; the files live in this checkout's server/files, so data loaded from another one is loaded again.
const fs = require('fs');
const path = require('path');

const [url, appId, masterKey] = process.argv.slice(2);
const POINTERS = ['parent', 'group'];
const CLASSES = ['Group', 'Sticker', 'Product'];

async function call(method, route, body, contentType = 'application/json') {
    const res = await fetch(url + route, {
        method,
        headers: { 'X-Parse-Application-Id': appId, 'X-Parse-Master-Key': masterKey, 'Content-Type': contentType },
        body: contentType === 'application/json' ? JSON.stringify(body) : body,
    });
    if (!res.ok) {
        throw new Error(`${method} ${route}: ${res.status} ${await res.text()}`);
    }
    return res.json();
}

async function filesServed(objects) {
    for (const object of objects) {
        for (const value of Object.values(object)) {
            if (value && value.__type === 'File' && !(await fetch(value.url)).ok) {
                return false;
            }
        }
    }
    return true;
}

async function main() {
    const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'sample-data.json'), 'utf8'));
    const existing = {};
    for (const className of CLASSES) {
        existing[className] = (await call('GET', '/classes/' + className + '?limit=1000')).results;
    }
    const objects = Object.values(existing).flat();
    if (objects.length > 0 && await filesServed(objects)) {
        console.log('sample data already loaded');
        return;
    }
    for (const className of CLASSES) {
        for (const object of existing[className]) {
            await call('DELETE', '/classes/' + className + '/' + object.objectId);
        }
    }
    const files = {};
    const groupIds = {};
    for (const className of CLASSES) {
        for (const item of data[className]) {
            const object = {};
            for (const [key, value] of Object.entries(item)) {
                if (POINTERS.includes(key)) {
                    object[key] = { __type: 'Pointer', className: 'Group', objectId: groupIds[value] };
                } else if (typeof value === 'string' && value.endsWith('.png')) {
                    if (!files[value]) {
                        const image = fs.readFileSync(path.join(__dirname, 'images', value));
                        files[value] = (await call('POST', '/files/' + value, image, 'image/png')).name;
                    }
                    object[key] = { __type: 'File', name: files[value] };
                } else {
                    object[key] = value;
                }
            }
            const created = await call('POST', '/classes/' + className, object);
            if (className === 'Group') {
                groupIds[item.name] = created.objectId;
            }
        }
        // Clients only read these classes.
        await call('PUT', '/schemas/' + className, {
            classLevelPermissions: {
                find: { '*': true }, get: { '*': true }, count: { '*': true },
                create: {}, update: {}, delete: {}, addField: {},
            },
        });
    }
    await call('PUT', '/config', { params: data.config });
    console.log('sample data loaded');
}

main().catch((e) => {
    console.error(e);
    process.exit(1);
});
