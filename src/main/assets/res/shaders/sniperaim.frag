#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_worldPos;
uniform sampler2D u_texture;
uniform sampler2D u_mask;
uniform vec2 worldMaskPos;
uniform vec2 worldMaskSize;
uniform float aimAngle;

// shows the world only where the mask, turned by the aim angle about its centre, is opaque
void main() {
    vec2 d = v_worldPos - (worldMaskPos + worldMaskSize * 0.5);
    float c = cos(aimAngle);
    float s = sin(aimAngle);
    vec2 uv = vec2(c * d.x + s * d.y, -s * d.x + c * d.y) / worldMaskSize + vec2(0.5);
    float m = 0.0;
    if (uv.x >= 0.0 && uv.x <= 1.0 && uv.y >= 0.0 && uv.y <= 1.0)
        m = texture2D(u_mask, vec2(uv.x, 1.0 - uv.y)).a;
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(color.rgb, color.a * m);
}
