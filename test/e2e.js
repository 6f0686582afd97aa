// End-to-end: the built plugin in a real CraftBukkit 1.8.8 server on 127.0.0.1, played by two offline bots.
const { spawn } = require('child_process')
const fs = require('fs')
const mineflayer = require('mineflayer')
const dir = 'target/e2e', port = 25599
fs.rmSync(dir, { recursive: true, force: true })
fs.mkdirSync(dir + '/plugins', { recursive: true })
fs.copyFileSync('target/CommandWatcher-1.0.jar', dir + '/plugins/CommandWatcher-1.0.jar')
fs.writeFileSync(dir + '/eula.txt', 'eula=true\n')
fs.writeFileSync(dir + '/server.properties', `online-mode=false\nserver-ip=127.0.0.1\nserver-port=${port}\nlevel-type=FLAT\n`)
const server = spawn('java', ['-cp', '../craftbukkit-1.8.8-R.jar', 'org.bukkit.craftbukkit.Main', 'nogui'], { cwd: dir })
let out = '', bots = []
server.stdout.on('data', d => out += d)
const until = (what, check, ms = 15000) => new Promise((ok, fail) => {
    const end = Date.now() + ms, i = setInterval(() => {
        if (check()) { clearInterval(i); ok() }
        else if (Date.now() > end) { clearInterval(i); fail(new Error('no ' + what)) }
    }, 100)
})
const join = username => new Promise((ok, fail) => {
    const bot = mineflayer.createBot({ host: '127.0.0.1', port, username, version: '1.8.8' })
    bot.seen = []
    bots.push(bot)
    bot.on('message', m => bot.seen.push(m.toString()))
    bot.once('spawn', () => ok(bot))
    bot.on('error', fail)
})
const type = (bot, cmd, line) => (bot.chat(cmd), until(`"${line}" for ${cmd}`, () => bot.seen.includes(line)))
const seen = (bot, line) => bot.seen.filter(l => l == line).length
const check = (ok, what) => { if (!ok) throw new Error(what) }
const main = async () => {
    await until('server start', () => out.includes('Done ('), 120000)
    check(out.includes('[CW] Enabling CommandWatcher v1.0'), 'enable line')
    const op = await join('watcher'), guest = await join('guest')
    server.stdin.write('op watcher\n')
    await until('op', () => out.includes('Opped watcher'))
    await type(guest, '/cw', 'YOU NO PERMISSIONS!!!')
    await type(op, '/cw', '[CW] ON')
    guest.chat('/help')
    await until('watch line', () => seen(op, '[CW]  guest: /help'))
    await type(op, '/cw', '[CW] OFF')
    check(/cw: false/.test(fs.readFileSync(dir + '/plugins/CommandWatcher/config.yml', 'utf8')), 'cw: false in config.yml')
    guest.chat('/help')
    await new Promise(r => setTimeout(r, 2000))
    check(seen(op, '[CW]  guest: /help') == 1, 'silence while OFF')
    check(!guest.seen.some(l => l.startsWith('[CW]')), 'silence to a player without cw.see')
    server.stdin.write('cw\n')
    await until('ON for the console', () => /\[CW\].*ON/.test(out))
}
main().then(() => console.log('passed'), e => { console.error('FAILED:', e.message); process.exitCode = 1 }).finally(() => {
    bots.forEach(bot => bot.quit())
    server.on('exit', () => process.exit())
    server.stdin.write('stop\n')
})
